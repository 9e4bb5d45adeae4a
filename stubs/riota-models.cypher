create (s:collab_Solution { modelNodeId: 'solution1_c__riota_k__supervision', selected: true }),
	(:collab_Task { modelNodeId: 'task1_c__riota_k__supervision', name: 'Task 1' })-[:collab_Created_By { satisfies: '[{"id":"obj1"}]' }]->(s),
	(:collab_Task { modelNodeId: 'task2_c__riota_k__supervision', name: 'Task 2' })-[:collab_Created_By { satisfies: '[{"id":"obj2"}]' }]->(s),
	(a:EXPECTED_FREEZE:collab_Actuality { modelNodeId: 'expected_freeze##solution1##act1_c__riota_k__supervision', name: 'Actuality 1' }),
	(:EXPECTED_FREEZE:collab_Objective { modelNodeId: 'expected_freeze##solution1##obj1_c__riota_k__supervision', name: 'Objective 1' })-[:collab_Treats]->(a),
	(:EXPECTED_FREEZE:collab_Objective { modelNodeId: 'expected_freeze##solution1##obj2_c__riota_k__supervision', name: 'Objective 2' })-[:collab_Treats]->(a)
